/*
 * Start screen: before base setup it selects the cards_data_c08 array and marks a pro version
 * present; afterwards it hides the mode dialog, forces Normal card mode, and sends card and
 * collection launches to Card_B and Coll_A1.
 */
package number.kids.edu;

import android.content.Intent;
import android.os.Bundle;

import my.card.lib.common.VM_Card2;
import my.card.lib.lite.Main;

public class Main_A extends Main {
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public void Init() {
        HasProVersion = true;
        gv.Cards_Data_Array_ResId = R.array.cards_data_c08;
        super.Init();
        isShowModeDialog = false;
        gv.vm_card.card_mode = VM_Card2.CardMode.Normal;
    }

    @Override
    public void StartActivity_Card(Intent ii) {
        ii.setClass(this, Card_B.class);
        startActivity(ii);
    }

    @Override
    public void StartActivity_Collection(Intent ii) {
        ii.setClass(this, Coll_A1.class);
        startActivity(ii);
    }

}
