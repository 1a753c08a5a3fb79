/*
 * Declares one method that supplies the name of a database.
 */
package app.db.orm;

public interface DbNameProvider {

    String getDatabaseName();
}
