/*
 * Declares a single callback method, ation, which takes no arguments and returns nothing.
 */
package pnv.pnv2.service;

public interface UpdateInterface
{
	public void ation();
}
