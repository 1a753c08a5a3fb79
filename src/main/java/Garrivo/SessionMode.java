/*
 * Two-valued mode flag with constants Session and None.
 */
package Garrivo;

public enum SessionMode {

    Session,
    None;
}
