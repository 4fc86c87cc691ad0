/*
 * Appends each print directly to the caller's StringBuffer, println adding a newline;
 * readOneAlignment then splits that text at its first newline.
 */
package match2;

public class SequeceAlignmentOutput extends Output{
    public SequeceAlignmentOutput(StringBuffer resIn){
        super(resIn);
    }

    public void print(String s){
        res.append(s);
    }

    public void println(String s){
        res.append(s);
        res.append("\n");
    }

    public void println() {
        res.append("\n");
    }
}
