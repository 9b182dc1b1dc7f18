package com.velvoro.life.selfielife.vender.ApacheFileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Exception for File use, in particular {@code FileUtils}.
 *
 */
public class FileExistsException extends IOException {

    /**
     * Use serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = 1;
    /**
     * Construct a {@code FileExistsException} with the specified detail message.
     *
     * @param message
     *            The detail message.
     */
    public FileExistsException(final String message) {
        super(message);
    }
    /**
     * Construct a {@code FileExistsException} for the specified file.
     *
     * @param file
     *            The file.
     */
    public FileExistsException(final File file) {
        super("File " + file + " exists");
    }
    /**
     * Default constructor
     */
    public FileExistsException() {
    }

}
