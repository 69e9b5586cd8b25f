package in.tml.and.follocelebs.sqlite;

/**
 * Type of OpService's db field, which nothing assigns or reads.
 */
public class DataAccess {
}
