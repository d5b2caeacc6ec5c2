/*
 * Holds one shared catalogue of sticker pages, each a category icon plus a list of drawable
 * resource ids, and a separate favorites page that is kept in step with a small file in app
 * storage. The single instance is built when the class is first used, and that is also when
 * favorites are read through Util. Util.initialize therefore has to run before the first
 * getInstance call, or favorites start empty. Callers pick pages by index through getPage, using
 * -1 for favorites, and flip favorites with toggleFavorite, which rewrites the whole file each
 * time.
 */
package com.evlalor.forwatsapp;

import java.util.ArrayList;

public class SmileManager {
	/**
	 * Created eagerly during class initialization, so the constructor, and with it the favorites
	 * file read in initialize, runs on whichever thread first touches SmileManager.
	 */
	private static SmileManager INSTANCE = new SmileManager();
	/**
	 * Category pages in display order; a page's position here is the value passed to getPage, from
	 * 0 for the sm page up to 7 for the text page.
	 */
	private ArrayList<SmilePage> mSmiles;
    /**
     * Favorite drawable ids in the order they were added; this same list object is also the smiles
     * list of mFavoritePage, so changes made by toggleFavorite show up there without rebuilding
     * the page.
     */
    private ArrayList<Integer> mFavoriteImages;
	/**
	 * Kept outside mSmiles, so getPageCount does not count it and it is reached only through index
	 * -1.
	 */
	private SmilePage mFavoritePage;

	public static SmileManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Private so that INSTANCE stays the only object; all setup is handed to initialize.
	 */
	private SmileManager() {
		initialize();
	}

	/**
	 * Fills mSmiles with eight pages in a fixed order and then loads favorites; page sizes differ
	 * (37 ids on the first page, then 35, 36, 36, 31, 36, 35 and 36), so code that lays out a page
	 * should use getSmiles().size() rather than a fixed count.
	 */
	private void initialize() {
		mSmiles = new ArrayList<SmilePage>();
		// sm_category
		ArrayList<Integer> list1 = new ArrayList<Integer>();
		list1.add(R.drawable.sm0);
		list1.add(R.drawable.sm1);
		list1.add(R.drawable.sm2);
		list1.add(R.drawable.sm3);
		list1.add(R.drawable.sm4);
		list1.add(R.drawable.sm5);
		list1.add(R.drawable.sm6);
		list1.add(R.drawable.sm7);
		list1.add(R.drawable.sm8);
		list1.add(R.drawable.sm9);
		list1.add(R.drawable.sm10);
		list1.add(R.drawable.sm11);
		list1.add(R.drawable.sm12);
		list1.add(R.drawable.sm13);
		list1.add(R.drawable.sm14);
		list1.add(R.drawable.sm15);
		list1.add(R.drawable.sm16);
		list1.add(R.drawable.sm17);
		list1.add(R.drawable.sm18);
		list1.add(R.drawable.sm19);
		list1.add(R.drawable.sm20);
		list1.add(R.drawable.sm21);
		list1.add(R.drawable.sm22);
		list1.add(R.drawable.sm23);
		list1.add(R.drawable.sm24);
		list1.add(R.drawable.sm25);
		list1.add(R.drawable.sm26);
		list1.add(R.drawable.sm27);
		list1.add(R.drawable.sm28);
		list1.add(R.drawable.sm29);
		list1.add(R.drawable.sm30);
		list1.add(R.drawable.sm31);
		list1.add(R.drawable.sm32);
		list1.add(R.drawable.sm33);
		list1.add(R.drawable.sm34);
		list1.add(R.drawable.sm35);
		list1.add(R.drawable.sm36);
		// The page keeps the list it is given rather than a copy, so any later change to list1
		// would show on this page.
		SmilePage smile1 = new SmilePage(R.drawable.sm_category, list1);
		mSmiles.add(smile1);
		// avar1_category
		ArrayList<Integer> list2 = new ArrayList<Integer>();
		list2.add(R.drawable.avar1);
		list2.add(R.drawable.avar2);
        list2.add(R.drawable.avar3);
		list2.add(R.drawable.avar4);
		list2.add(R.drawable.avar5);
		list2.add(R.drawable.avar6);
		list2.add(R.drawable.avar7);
		list2.add(R.drawable.avar8);
		list2.add(R.drawable.avar9);
		list2.add(R.drawable.avar10);
		list2.add(R.drawable.avar11);
		list2.add(R.drawable.avar12);
		list2.add(R.drawable.avar13);
		list2.add(R.drawable.avar14);
		list2.add(R.drawable.avar15);
		list2.add(R.drawable.avar16);
		list2.add(R.drawable.avar17);
		list2.add(R.drawable.avar18);
		list2.add(R.drawable.avar20);
		list2.add(R.drawable.avar21);
		list2.add(R.drawable.avar22);
        list2.add(R.drawable.avar23);
	    list2.add(R.drawable.avar24);
		list2.add(R.drawable.avar25);
		list2.add(R.drawable.avar26);
		list2.add(R.drawable.avar27);
		list2.add(R.drawable.avar28);
		list2.add(R.drawable.avar29);
		list2.add(R.drawable.avar30);
		list2.add(R.drawable.avar31);
		list2.add(R.drawable.avar32);
		list2.add(R.drawable.avar33);
		list2.add(R.drawable.avar34);
		list2.add(R.drawable.avar35);
		list2.add(R.drawable.avar36);
		SmilePage smile2 = new SmilePage(R.drawable.avar1_category, list2);
		mSmiles.add(smile2);
		// ca1_category
		ArrayList<Integer> list3 = new ArrayList<Integer>();
		list3.add(R.drawable.ca1);
		list3.add(R.drawable.ca2);
        list3.add(R.drawable.ca3);
		list3.add(R.drawable.ca4);
		list3.add(R.drawable.ca5);
		list3.add(R.drawable.ca6);
		list3.add(R.drawable.ca7);
		list3.add(R.drawable.ca8);
		list3.add(R.drawable.ca9);
		list3.add(R.drawable.ca10);
		list3.add(R.drawable.ca11);
		list3.add(R.drawable.ca12);
		list3.add(R.drawable.ca13);
		list3.add(R.drawable.ca14);
		list3.add(R.drawable.ca15);
		list3.add(R.drawable.ca16);
		list3.add(R.drawable.ca17);
		list3.add(R.drawable.ca18);
		list3.add(R.drawable.ca19);
		list3.add(R.drawable.ca20);
		list3.add(R.drawable.ca21);
		list3.add(R.drawable.ca22);
        list3.add(R.drawable.ca23);
	    list3.add(R.drawable.ca24);
		list3.add(R.drawable.ca25);
		list3.add(R.drawable.ca26);
		list3.add(R.drawable.ca27);
		list3.add(R.drawable.ca28);
		list3.add(R.drawable.ca29);
		list3.add(R.drawable.ca30);
		list3.add(R.drawable.ca31);
		list3.add(R.drawable.ca32);
		list3.add(R.drawable.ca33);
		list3.add(R.drawable.ca34);
		list3.add(R.drawable.ca35);
		list3.add(R.drawable.ca36);
		SmilePage smile3 = new SmilePage(R.drawable.ca1_category, list3);
		mSmiles.add(smile3);
		// an1_category
		ArrayList<Integer> list4 = new ArrayList<Integer>();
		list4.add(R.drawable.an1);
		list4.add(R.drawable.an2);
        list4.add(R.drawable.an3);
		list4.add(R.drawable.an4);
		list4.add(R.drawable.an5);
		list4.add(R.drawable.an6);
		list4.add(R.drawable.an7);
		list4.add(R.drawable.an8);
		list4.add(R.drawable.an9);
		list4.add(R.drawable.an10);
		list4.add(R.drawable.an11);
		list4.add(R.drawable.an12);
		list4.add(R.drawable.an13);
		list4.add(R.drawable.an14);
		list4.add(R.drawable.an15);
		list4.add(R.drawable.an16);
		list4.add(R.drawable.an17);
		list4.add(R.drawable.an18);
		list4.add(R.drawable.an19);
		list4.add(R.drawable.an20);
		list4.add(R.drawable.an21);
		list4.add(R.drawable.an22);
        list4.add(R.drawable.an23);
	    list4.add(R.drawable.an24);
		list4.add(R.drawable.an25);
		list4.add(R.drawable.an26);
		list4.add(R.drawable.an27);
		list4.add(R.drawable.an28);
		list4.add(R.drawable.an29);
		list4.add(R.drawable.an30);
		list4.add(R.drawable.an31);
		list4.add(R.drawable.an32);
		list4.add(R.drawable.an33);
		list4.add(R.drawable.an34);
		list4.add(R.drawable.an35);
		list4.add(R.drawable.an36);
		SmilePage smile4 = new SmilePage(R.drawable.an1_category, list4);
		mSmiles.add(smile4);
        // love1_category
        ArrayList<Integer> list5 = new ArrayList<Integer>();
        list5.add(R.drawable.love1);
        list5.add(R.drawable.love2);
        list5.add(R.drawable.love3);
        list5.add(R.drawable.love4);
        list5.add(R.drawable.love5);
        list5.add(R.drawable.love6);
        list5.add(R.drawable.love7);
        list5.add(R.drawable.love8);
        list5.add(R.drawable.love9);
        list5.add(R.drawable.love10);
        list5.add(R.drawable.love11);
        list5.add(R.drawable.love12);
        list5.add(R.drawable.love14);
        list5.add(R.drawable.love16);
        list5.add(R.drawable.love17);
        list5.add(R.drawable.love18);
        list5.add(R.drawable.love19);
        list5.add(R.drawable.love20);
        list5.add(R.drawable.love21);
        list5.add(R.drawable.love22);
        list5.add(R.drawable.love23);
        list5.add(R.drawable.love24);
        list5.add(R.drawable.love25);
        list5.add(R.drawable.love26);
        list5.add(R.drawable.love27);
        list5.add(R.drawable.love28);
        list5.add(R.drawable.love29);
        list5.add(R.drawable.love30);
        list5.add(R.drawable.love31);
        list5.add(R.drawable.love32);
        list5.add(R.drawable.love33);
        SmilePage smile5 = new SmilePage(R.drawable.love1_category, list5);
        mSmiles.add(smile5);
        // memes_category
        ArrayList<Integer> list6 = new ArrayList<Integer>();
        list6.add(R.drawable.memes_1);
        list6.add(R.drawable.memes_2);
        list6.add(R.drawable.memes_3);
        list6.add(R.drawable.memes_4);
        list6.add(R.drawable.memes_5);
        list6.add(R.drawable.memes_6);
        list6.add(R.drawable.memes_7);
        list6.add(R.drawable.memes_8);
        list6.add(R.drawable.memes_9);
        list6.add(R.drawable.memes_10);
        list6.add(R.drawable.memes_11);
        list6.add(R.drawable.memes_12);
        list6.add(R.drawable.memes_13);
        list6.add(R.drawable.memes_14);
        list6.add(R.drawable.memes_15);
        list6.add(R.drawable.memes_16);
        list6.add(R.drawable.memes_17);
        list6.add(R.drawable.memes_18);
        list6.add(R.drawable.memes_19);
        list6.add(R.drawable.memes_20);
        list6.add(R.drawable.memes_21);
        list6.add(R.drawable.memes_22);
        list6.add(R.drawable.memes_23);
        list6.add(R.drawable.memes_24);
        list6.add(R.drawable.memes_25);
        list6.add(R.drawable.memes_26);
        list6.add(R.drawable.memes_27);
        list6.add(R.drawable.memes_28);
        list6.add(R.drawable.memes_29);
        list6.add(R.drawable.memes_30);
        list6.add(R.drawable.memes_31);
        list6.add(R.drawable.memes_32);
        list6.add(R.drawable.memes_33);
        list6.add(R.drawable.memes_34);
	    list6.add(R.drawable.memes_35);
	    list6.add(R.drawable.memes_36);
        SmilePage smile6 = new SmilePage(R.drawable.memes_category, list6);
        mSmiles.add(smile6);
        // monster_category
        ArrayList<Integer> list7 = new ArrayList<Integer>();
        list7.add(R.drawable.amonster1);
        list7.add(R.drawable.amonster2);
        list7.add(R.drawable.amonster3);
        list7.add(R.drawable.amonster4);
        list7.add(R.drawable.amonster5);
        list7.add(R.drawable.amonster6);
        list7.add(R.drawable.amonster7);
        list7.add(R.drawable.amonster8);
        list7.add(R.drawable.amonster9);
        list7.add(R.drawable.amonster10);
        list7.add(R.drawable.amonster11);
        list7.add(R.drawable.amonster12);
        list7.add(R.drawable.amonster13);
        list7.add(R.drawable.amonster14);
        list7.add(R.drawable.amonster16);
        list7.add(R.drawable.amonster17);
        list7.add(R.drawable.amonster18);
        list7.add(R.drawable.amonster19);
        list7.add(R.drawable.amonster20);
        list7.add(R.drawable.amonster21);
        list7.add(R.drawable.amonster22);
        list7.add(R.drawable.amonster23);
        list7.add(R.drawable.amonster24);
        list7.add(R.drawable.amonster25);
        list7.add(R.drawable.amonster26);
        list7.add(R.drawable.amonster27);
        list7.add(R.drawable.amonster28);
        list7.add(R.drawable.amonster29);
        list7.add(R.drawable.amonster30);
        list7.add(R.drawable.amonster31);
        list7.add(R.drawable.amonster32);
        list7.add(R.drawable.amonster33);
        list7.add(R.drawable.amonster34);
	    list7.add(R.drawable.amonster35);
	    list7.add(R.drawable.amonster36);
        SmilePage smile7 = new SmilePage(R.drawable.monster_category, list7);
        mSmiles.add(smile7);
        // text_category
        ArrayList<Integer> list8 = new ArrayList<Integer>();
        list8.add(R.drawable.atext1);
        list8.add(R.drawable.atext2);
        list8.add(R.drawable.atext3);
        list8.add(R.drawable.atext4);
        list8.add(R.drawable.atext5);
        list8.add(R.drawable.atext6);
        list8.add(R.drawable.atext7);
        list8.add(R.drawable.atext8);
        list8.add(R.drawable.atext9);
        list8.add(R.drawable.atext10);
        list8.add(R.drawable.atext11);
        list8.add(R.drawable.atext12);
        list8.add(R.drawable.atext13);
        list8.add(R.drawable.atext14);
        list8.add(R.drawable.atext15);
        list8.add(R.drawable.atext16);
        list8.add(R.drawable.atext17);
        list8.add(R.drawable.atext18);
        list8.add(R.drawable.atext19);
        list8.add(R.drawable.atext20);
        list8.add(R.drawable.atext21);
        list8.add(R.drawable.atext22);
        list8.add(R.drawable.atext23);
        list8.add(R.drawable.atext24);
        list8.add(R.drawable.atext25);
        list8.add(R.drawable.atext26);
        list8.add(R.drawable.atext27);
        list8.add(R.drawable.atext28);
        list8.add(R.drawable.atext29);
        list8.add(R.drawable.atext30);
        list8.add(R.drawable.atext31);
        list8.add(R.drawable.atext32);
        list8.add(R.drawable.atext33);
	    list8.add(R.drawable.atext34);
	    list8.add(R.drawable.atext35);
	    list8.add(R.drawable.atext36);
        SmilePage smile8 = new SmilePage(R.drawable.text_category, list8);
        mSmiles.add(smile8);

		// Needs Util.mContext to be set already; if it is null or the file does not exist yet,
		// readFavorites catches the failure and returns an empty list, so startup carries on with
		// no favorites instead of failing.
		mFavoriteImages = Util.readFavorites();
		// Passes the same list object, not a copy, which is what keeps this page current after
		// toggleFavorite.
		mFavoritePage = new SmilePage(R.drawable.text_category, mFavoriteImages);
	}

	/**
	 * Counts only the category pages, 8 here; the favorites page at -1 is extra, so a caller that
	 * also shows favorites must add one.
	 */
	public int getPageCount() {
		return mSmiles.size();
	}

	/**
	 * Index -1 selects favorites, and 0 to getPageCount() - 1 select category pages in the order
	 * initialize added them; any other value, such as -2 or 8, makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public SmilePage getPage(int i) {
		if (i == -1) {
			return mFavoritePage;
		} else {
			return mSmiles.get(i);
		}
	}

	/**
	 * Because the parameter is Integer, remove resolves to remove(Object) and deletes by value; an
	 * int parameter would pick remove(int) and delete by position instead. For example, with
	 * favorites [5, 9], toggleFavorite(9) leaves [5], and toggleFavorite(7) then gives [5, 7].
	 * Toggling an id that is already present off and back on moves it to the end.
	 */
	public void toggleFavorite(Integer smileId) {
		// contains compares with equals, so ids match by value even when the Integer objects
		// differ; checking before add keeps the list free of duplicates as long as the file read
		// at startup had none.
		if (mFavoriteImages.contains(smileId)) {
			mFavoriteImages.remove(smileId);
		} else {
			mFavoriteImages.add(smileId);
		}
		// Writes the entire list after every change so the file mirrors memory; if the write
		// fails, Util only logs it and the in-memory change stays.
		Util.writeFavorites(mFavoriteImages);
	}

	/**
	 * The int is boxed for contains, which matches by value; an id that was never toggled returns
	 * false.
	 */
	public boolean isFavorite(int smileId) {
		return mFavoriteImages.contains(smileId);
	}

}
