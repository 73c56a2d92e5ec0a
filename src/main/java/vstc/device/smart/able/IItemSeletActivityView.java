/*
 * Lets a screen drive the single-choice list without knowing its view class; the nested callback
 * carries the user's two actions back.
 */
package vstc.device.smart.able;

/**
 * A single-choice list screen: the items, the one shown as chosen, and its two actions.
 */
public interface IItemSeletActivityView {

    interface IItemSeletActivityViewCallBack {
        /**
         * The user confirmed the choice.
         */
        void subContent();

        /**
         * The user chose to leave the screen without confirming.
         */
        void backAcitity();
    }

    /**
     * position is an index into the array given to setSelectData.
     */
    void setSelectId(int position);

    void setSelectData(String[] items);

    void setIItemSeletActivityViewCallBack(IItemSeletActivityViewCallBack callBack);
}
