package pnv.pnv2.mk;

/** The common type of a screen's presenter (each contract adds what its view may ask). */
public interface BasePresenter {
}
