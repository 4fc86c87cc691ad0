/*
 * Concrete Traceback that only stores the given row and column indices.
 */
package match2;

class Traceback2 extends Traceback{

    public Traceback2(int i, int j){
        this.i = i;
        this.j = j;
    }

}
