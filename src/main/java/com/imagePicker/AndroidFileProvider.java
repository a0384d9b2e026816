package com.imagePicker;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider: hands out content:// uris for the camera's output files. Its
 * authority is the package name and res/xml/file_paths.xml names the folders it shares. Callers
 * use the inherited static getUriForFile(context, authority, file).
 */
public class AndroidFileProvider extends FileProvider {
}
