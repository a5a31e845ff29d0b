/*
 * Supplies a grid of fixed colour swatches. The constructor parses a 14 by 6 table of hex strings
 * into colour ints in row order. getView returns a square ImageView painted with the colour at the
 * requested position, reusing recycled views. getCount is the list size, 84 when every entry
 * parses; getItem and getItemId return placeholders, so callers map a tapped position back to a
 * colour themselves.
 */
package com.elnetra.alertpopuplite;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends BaseAdapter {
	Utilities utl = new Utilities();
	private Context context;
	private List<Integer> colorList = new ArrayList<Integer>();
	int colorGridColumnWidth;

	public ColorPickerAdapter(Context context) {
		this.context = context;
		// Width and height of each swatch in pixels, used for both sides to make it square.
		colorGridColumnWidth = 300;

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

		// Position follows row-major order: position = row * 6 + column, so position 7 is row 1,
		// column 1. ColorPickerDialog.getcolor relies on its own copy of this table keeping the
		// same order.
		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				try {

					// parseColor needs the leading "#" and throws IllegalArgumentException on a
					// bad string.
					colorList.add(Color.parseColor("#" + colors[i][j]));

				} catch (Exception e) {

					// A string that fails to parse is skipped after the toast, which would shift
					// every later position.
					utl.toast_status("Color is " + colors[i][j]);

				}
			}
		}

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is the view that it uses to display your "recycled'd"
		// views

		ImageView img;

		// if it's not recycled, instantiate and initialize
		if (convertView == null) {
			img = new ImageView(context);

			// Layout params are set only on new views; a recycled view already carries them.
			img.setLayoutParams(new AbsListView.LayoutParams(colorGridColumnWidth,
					colorGridColumnWidth));

		} else {
			// it's recycled, set it to the matching view coming in
			img = (ImageView) convertView;
		}

		// set the color from the list
		img.setBackgroundColor(colorList.get(position));

		// set the id of the image to its position
		img.setId(position);

		return img;
	}

	@Override
	public Object getItem(int position) {
		// Always null; the colour for a position is read from getcolor in the dialog instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return colorList.size();
	}

}
