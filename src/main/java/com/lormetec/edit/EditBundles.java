package com.lormetec.edit;

/** Marks the classes that hand a picture to the text editor and take its result back. */
public interface EditBundles {
}
