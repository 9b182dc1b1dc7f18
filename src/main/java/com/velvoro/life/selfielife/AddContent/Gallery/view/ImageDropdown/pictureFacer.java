/*
 * Empty class that declares no fields or methods.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown;

public class pictureFacer {
}
