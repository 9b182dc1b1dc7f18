// Stand-in for the square camera's ThumbnailCallback: told which filter thumbnail was tapped.
package com.velvoro.life.selfielife.vender.SqaureCamera.MainFile;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {

    void onThumbnailClick(Filter filter);
}
