/*
 * Builds a plain list of person names in code rather than from a layout, using a private copy of
 * the given persons plus one unfamiliar-face entry, and reports the tapped Person through
 * OnCloseListener.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's known faces, and last the unfamiliar faces (ID "0"); a tap hands the person
 * to the listener and closes the dialog.
 */
public class FaceChoiceDialog extends Dialog {
    private final List<Person> mPersons = new ArrayList<>();

    public FaceChoiceDialog(Activity activity, PararInfo pi, List<Person> persons, String permission, final OnCloseListener listener) {
        super(activity);
        setTitle(R.string.cloud_storage_face_choose);
        // Copied, so appending the unfamiliar entry leaves the caller's list untouched.
        mPersons.addAll(persons);
        // Always last, with a null photo; its ID "0" is what searchFace matches against each
        // face's persons list.
        mPersons.add(new Person("0", activity.getString(R.string.cloud_storage_face_unfamiliar), null));
        List<String> names = new ArrayList<>();
        for (Person person : mPersons) names.add(person.getName());
        ListView listView = new ListView(activity);
        listView.setId(R.id.face_choice_list);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The position indexes mPersons directly, since the names were built from it in the
            // same order.
            listener.onClick(mPersons.get(position), FaceChoiceDialog.this);
        });
        setContentView(listView);
    }

    public interface OnCloseListener {
        void onClick(Person person, Dialog dialog);
    }
}
