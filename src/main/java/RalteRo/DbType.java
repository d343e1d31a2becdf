package RalteRo;

/**
 * The database dialect whose privilege table a grant table follows.
 */
enum DbType {
   MySQL
}
