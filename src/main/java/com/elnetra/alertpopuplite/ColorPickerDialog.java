/*
 * Dialog that shows the colour grid and saves the tapped colour into shared preferences for each
 * popup part chosen by the constructor flags. onCreate fills the GridView with ColorPickerAdapter.
 * A tap looks up the same position through getcolor, stores the colour int as a decimal string
 * under one key per true flag, then dismisses. Several flags may be true at once, and each chosen
 * key gets the same colour; with no flag true, a tap just closes the dialog.
 */
package com.elnetra.alertpopuplite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends Dialog {
	boolean HeaderSelected;
	boolean BodySelected;
	boolean DateSelected;
	boolean BackGroundSelected;
	boolean BorderSelected;

	Utilities utl = new Utilities();
	private List<Integer> colorList = new ArrayList<Integer>();

	public ColorPickerDialog(final Context context,boolean Header,boolean Body,boolean Date,boolean Background,boolean Border) {
		
		super(context);
		this.setTitle("More colors on the next page...");
        HeaderSelected = Header;
        BodySelected = Body;
        DateSelected = Date;
        BackGroundSelected = Background;
        BorderSelected = Border;
	}

	/**
	 * Rebuilds and replaces colorList on every call, then indexes it. There is no try here, so a
	 * bad entry throws, and a position outside 0..83 throws IndexOutOfBoundsException.
	 */
	public Integer getcolor(int position){
		
		String colors[][] = {
				{ "000000", "FFFFFF", "ffc0cb", "ff0000", "008080", "ffe4e1" },
				{ "00ffff", "d3ffce", "ff7373", "ffd700", "eeeeee", "40e0d0" },
				{ "0000ff", "b0e0e6", "cccccc", "7fffd4", "c0c0c0", "ffa500" },
				{ "f6546a", "e6e6fa", "00ff00", "666666", "333333", "003366" },
				{ "f0f8ff", "800080", "00ced1", "faebd7", "20b2aa", "088da5" },
				{ "468499", "fa8072", "c6e2ff", "66cdaa", "ffc3a0", "f5f5f5" },
				{ "800000", "ffff00", "fff68f", "f08080", "ffb6c1", "ff6666" },
				{ "ff00ff", "990000", "808080", "cbbeb5", "81d8d0", "660066" },
				{ "008000", "afeeee", "00ff7f", "b4eeb4", "dddddd", "ff7f50" },
				{ "f5f5dc", "daa520", "8b0000", "66cccc", "a0db8e", "ccff00" },
				{ "0099cc", "c39797", "ff4040", "c0d6e4", "0e2f44", "999999" },
				{ "ffdab9", "3b5998", "ffff66", "b6fcd5", "3399ff", "f7f7f7" },
				{ "cc0000", "794044", "191970", "31698a", "8a2be2", "6897bb" },
				{ "6dc066", "ff4444", "4169e1", "404040", "191919", "000080" } };

		colorList = new ArrayList<Integer>();

		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				
					colorList.add(Color.parseColor("#" + colors[i][j]));

				}
			}
		return colorList.get(position);
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker);

		GridView gridViewColors = (GridView) findViewById(R.id.gridViewColors);
		gridViewColors.setAdapter(new ColorPickerAdapter(getContext()));

		gridViewColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (HeaderSelected) {
				// String.valueOf writes the signed int: an opaque colour has alpha 0xFF, which
				// sets the sign bit, so "#000000" is stored as "-16777216".
				utl.setStringIntoShared("headercolor",
						String.valueOf(getcolor(position)), getContext());
			}
				if (BodySelected) {
				utl.setStringIntoShared("bodycolor",
						String.valueOf(getcolor(position)), getContext());
			}
				if (DateSelected) {
				// The Date flag writes under the key "footercolor".
				utl.setStringIntoShared("footercolor",
						String.valueOf(getcolor(position)), getContext());
			}

				if (BackGroundSelected) {
					// Background and border use their flag names as the preference keys.
					utl.setStringIntoShared("BackGroundSelected",
							String.valueOf(getcolor(position)), getContext());
				}
				
				if (BorderSelected) {
					utl.setStringIntoShared("BorderSelected",
							String.valueOf(getcolor(position)), getContext());
				}

				// Dismissed after every tap, whether or not a key was written.
				dismiss();

			}

		});

	}

}
