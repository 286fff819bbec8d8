/*
 * Collection screen that sets the shared card image folder to cards_a before base setup and opens
 * Card_B for a chosen card.
 */
package number.kids.edu;

import android.content.Intent;
import android.os.Bundle;

import my.card.lib.lite.Coll;

public class Coll_A1 extends Coll {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public void Init() {
        gv.objAppData.CardImagePath = "cards_a";
        super.Init();

    }

    @Override
    public void StartActivity_Card(Intent ii) {
        ii.setClass(this, Card_B.class);
        startActivity(ii);
    }
}
