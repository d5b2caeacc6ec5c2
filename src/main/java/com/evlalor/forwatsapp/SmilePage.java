/*
 * Pairs a category icon resource id with a list of drawable ids, storing the given list itself,
 * not a copy, so edits made through either reference are shared.
 */
package com.evlalor.forwatsapp;

import java.util.ArrayList;

public class SmilePage {
	private int mIcon;
	private ArrayList<Integer> mSmiles;

	public SmilePage(int icon, ArrayList<Integer> smiles) {
		mIcon = icon;
		mSmiles = smiles;
	}

	public int getIcon() {
		return mIcon;
	}

	public void setIcon(int icon) {
		mIcon = icon;
	}

	public ArrayList<Integer> getSmiles() {
		return mSmiles;
	}

	public void setSmiles(ArrayList<Integer> smiles) {
		mSmiles = smiles;
	}
}
