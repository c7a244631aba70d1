/*
 * A file-chooser filter that shows only directories while its task is ready, and every file while
 * it is not.
 */
package com.game;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * getDescription returns null, so the chooser gets no description text from this filter.
 */
public final class DirectoryFilter extends FileFilter {
	private FileChooserTask task;

	@Override
	public final boolean accept(File file) {
		try {
			if (task.isReady() && file.isDirectory()) {
				return true;
			} else {
				if (!task.isReady()) {
					return true;
				}

				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeo.accept()");
		}
	}

	@Override
	public final String getDescription() {
		return null;
	}

	DirectoryFilter(FileChooserTask task) {
		this.task = task;
	}
}
