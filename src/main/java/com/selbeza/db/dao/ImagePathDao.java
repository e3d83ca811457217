package com.selbeza.db.dao;

/**
 * Access to the IMAGE_PATH table of downloaded picture paths. BitmapLoader holds one but calls
 * nothing on it; its own queryImagePath reads the table directly.
 */
public class ImagePathDao {
}
