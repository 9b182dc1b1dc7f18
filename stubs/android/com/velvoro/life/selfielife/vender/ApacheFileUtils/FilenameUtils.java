// Hands on to Apache commons-io FilenameUtils (served: commons-io:commons-io:2.6, jar).
package com.velvoro.life.selfielife.vender.ApacheFileUtils;

public class FilenameUtils extends org.apache.commons.io.FilenameUtils {
}
