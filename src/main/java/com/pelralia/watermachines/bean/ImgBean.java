package com.pelralia.watermachines.bean;

import java.util.List;

/**
 * Banner images: imageName is appended to the image base address, url is the page it opens.
 */
public class ImgBean {

    public List<Img> list;

    public static class Img {
        public String imageName;
        public String url;
    }
}
