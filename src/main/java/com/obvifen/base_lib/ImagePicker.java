package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class ImagePicker extends android.app.Activity {
}
