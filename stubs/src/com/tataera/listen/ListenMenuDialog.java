// Stand-in for the outside library's menu dialog: lists the menu's article; a tap hands it on.
package com.tataera.listen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tataera.ebase.data.ListenActicle;

public class ListenMenuDialog {
    public interface ListenItemClickListener {
        void onClick(ListenActicle acticle);
    }

    private final Activity activity;
    private final String menuName;
    private final ListenActicle acticle;
    private ListenItemClickListener itemClickListener;

    public ListenMenuDialog(Activity activity, Long menuId, String menuName, ListenActicle acticle) {
        this.activity = activity;
        this.menuName = menuName;
        this.acticle = acticle;
    }

    public void setItemClickListener(ListenItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void showShare(View anchor, int gravity, int x, int y) {
        new AlertDialog.Builder(activity).setTitle(menuName)
                .setItems(new String[]{acticle.getTitle()}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemClickListener.onClick(acticle);
                    }
                }).show();
    }
}
