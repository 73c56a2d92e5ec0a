package pnv.pnv2.bean.results;

/** A server result the screens are handed whole (its view interfaces only pass it on). */
public class RecentlyBean {
}
