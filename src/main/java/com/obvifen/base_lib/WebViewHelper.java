package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class WebViewHelper extends android.app.Activity {
}
