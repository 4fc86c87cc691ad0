package match2;

/**
 * Position of one cell, given by its row and column.
 */
abstract class Traceback {

    int i;//row index
    int j;//col index
}
