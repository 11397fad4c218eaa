/*
 * Reads a whole text file in the platform default charset into one string, turning read failures
 * into an unchecked exception.
 */
package com.alberio.edge.encryption.service.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

@Component
public class FileReader {

    public String readFile(String filePath) {
        StringBuilder contentBuilder = new StringBuilder();
        try (Stream<String> stream =
                     Files.lines(Paths.get(filePath), Charset.defaultCharset())) {
            // Line terminators are stripped and a newline is appended to each line, so a non-empty
            // result always ends in a newline and an empty file gives an empty string.
            stream.forEach(s -> contentBuilder.append(s).append("\n"));
        } catch (IOException e) {
            throw new IllegalStateException("Could not read file " + filePath + ".", e);
        }
        return contentBuilder.toString();
    }

}
