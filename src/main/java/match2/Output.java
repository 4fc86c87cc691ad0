/*
 * Abstract text sink whose subclasses write printed strings into the StringBuffer given at
 * construction.
 */
package match2;

abstract class Output {

    StringBuffer res;

    public Output(StringBuffer resIn) {
        res = resIn;
    }

    public abstract void print(String s);

    public abstract void println(String s);

    public abstract void println();
}
