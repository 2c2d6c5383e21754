package com.lormetec.edit;

/** The picture editor screen, told when a text box is closed or tapped to edit its text. */
public interface OnEditViewClose {

    void onClose(int id);

    void showEdit(int id, String content);
}
