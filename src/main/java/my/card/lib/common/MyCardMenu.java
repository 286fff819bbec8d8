/*
 * Builds the card screen's popup menu on the menu button and makes the button open it. Each item
 * uses its string resource id as both item id and title, so clicks are matched against R.string
 * values. Collection calls the card's StartActivity_Collection, and ProVersion opens the store
 * page for ProVerPackageName.
 */
package my.card.lib.common;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import my.card.lib.activity.Card;
import my.card.lib.lite.R;

/** The card screen's menu: the collection, the first language (when enabled), the pro version. */
public class MyCardMenu {
	final PopupMenu mMenu;

	public MyCardMenu(final Card card, View anchor) {
		mMenu = new PopupMenu(card, anchor);
		mMenu.getMenu().add(0, R.string.Collection, 0, R.string.Collection);
		// Visibility is read from AppData once, at construction; setLang1Enabled changes it later.
		mMenu.getMenu().add(0, R.string.FirstLang, 0, R.string.FirstLang)
				.setVisible(card.gv.objAppData.isFirstLangSelectable);
		mMenu.getMenu().add(0, R.string.ProVersion, 0, R.string.ProVersion).setVisible(card.HasProVersion);
		mMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.string.Collection)
					card.StartActivity_Collection(new Intent());
				else if (item.getItemId() == R.string.ProVersion)
					MyTools.GotoPlayMarket(card, card.getString(R.string.ProVerPackageName));
				// Returns true for every item, which marks the click as handled.
				return true;
			}
		});
		anchor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.show();
			}
		});
	}

	public void setLang1Enabled(boolean enabled) {
		mMenu.getMenu().findItem(R.string.FirstLang).setVisible(enabled);
	}
}
