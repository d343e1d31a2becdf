package RalteRo;

import java.util.ArrayList;

/**
 * A list of statement nodes, such as the columns of a SELECT.
 */
public class SqlList<T> extends ArrayList<T> {
}
