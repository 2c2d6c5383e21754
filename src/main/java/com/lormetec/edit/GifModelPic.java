package com.lormetec.edit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A GIF handed to the text editor: its file, its frame count and pictures taken from it. */
public class GifModelPic implements Serializable {

    public String outFile;
    public int frameCount;
    public List<ModelPic> list = new ArrayList<ModelPic>();
}
