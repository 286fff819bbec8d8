/*
 * Shows every card of AppData in a four-column grid, with a green background behind the cards
 * AppData records as finished. A tap builds an intent holding the card's index under
 * EXTRA_CARD_IDX. When this screen was started for a result, it returns that intent with RESULT_OK
 * and closes; otherwise it hands the intent to the subclass's StartActivity_Card.
 */
package my.card.lib.lite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import my.card.lib.activity.Card;
import my.card.lib.lite.app.GlobalVariable;

/**
 * All the cards, those finished in the puzzle framed in green. A pick opens that card, or, when
 * the card screen asked for a card, goes back to it.
 */
public abstract class Coll extends Activity {
	public GlobalVariable gv;
	GridView gvCards;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		gv = (GlobalVariable) getApplication();
		gvCards = new GridView(this);
		gvCards.setNumColumns(4);
		setContentView(gvCards);
		Init();
	}

	public void Init() {
		// Captures the array once, so the grid keeps showing it even if AppData's field is later
		// reassigned.
		final String[] cards = gv.objAppData.aryCardsData;
		gvCards.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return cards.length;
			}

			@Override
			public Object getItem(int position) {
				return cards[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = new ImageView(Coll.this);
				iv.setAdjustViewBounds(true);
				iv.setPadding(8, 8, 8, 8);
				// Each cell decodes its bitmap anew and ignores convertView; an unreadable image
				// leaves the cell empty but still padded.
				iv.setImageBitmap(gv.objAppData.getCardBitmap(null, position));
				// isCardFinished reads the preference set for each cell, so new finishes show
				// whenever the grid rebuilds its cells.
				iv.setBackgroundColor(gv.objAppData.isCardFinished(position) ? Color.rgb(46, 160, 67) : Color.TRANSPARENT);
				return iv;
			}
		});
		gvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent ii = new Intent();
				ii.putExtra(Card.EXTRA_CARD_IDX, position);
				// getCallingActivity is non-null only when this screen was started for a result.
				if (getCallingActivity() != null) {
					setResult(RESULT_OK, ii);
					finish();
				} else
					StartActivity_Card(ii);
			}
		});
	}

	public abstract void StartActivity_Card(Intent ii);
}
