/*
 * Empty class with no fields or methods.
 */
package pnv.pnv2.mvp.thread;

public class LogD1Runable {
}
