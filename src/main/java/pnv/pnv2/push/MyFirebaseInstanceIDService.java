/*
 * Declares a class with no fields, methods or supertype.
 */
package pnv.pnv2.push;

public class MyFirebaseInstanceIDService {
}
