/*
 * Opens the key-behavior tool menu from the debug panel. Each click builds a fresh
 * KeyBehaviorDialog listing five item kits by their names. Tapping a row closes the dialog and
 * then runs that kit's own click handler.
 */
package com.unity3d.player.dokit.keybehavior;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.unity3d.player.dokit.keybehavior.item.ChangeAdTodayShowCountKit;
import com.unity3d.player.dokit.keybehavior.item.ChangeInstallTimeKit;
import com.unity3d.player.dokit.keybehavior.item.SetAdRevenueKit;
import com.unity3d.player.dokit.keybehavior.item.SetGameDataKit;
import com.unity3d.player.dokit.keybehavior.item.SetMediaSourceKit;

import java.util.ArrayList;
import java.util.List;

public class KeyBehaviorKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_key_behavior_tool;
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        showKeyBehaviorDialog(activity);
        // Returns false directly, without calling super, unlike the black swan kits.
        return false;
    }

    private void showKeyBehaviorDialog(@NonNull Activity activity) {
        KeyBehaviorDialog dialog = new KeyBehaviorDialog(activity);
        List<AbstractKit> kitList = new ArrayList<>();
        kitList.add(new SetMediaSourceKit());
        kitList.add(new ChangeInstallTimeKit());
        kitList.add(new SetAdRevenueKit());
        kitList.add(new ChangeAdTodayShowCountKit());
        kitList.add(new SetGameDataKit());
        // Each lambda captures its own loop variable, so every row calls the matching kit; the
        // kits are new instances each time the menu opens.
        for (AbstractKit kit : kitList) {
            dialog.addItemDismissFirst(activity.getString(kit.getName()), () -> kit.onClickWithReturn(activity));
        }
        // Shown only after all rows are added, because the dialog builds its list in onCreate.
        dialog.show();
    }
}
