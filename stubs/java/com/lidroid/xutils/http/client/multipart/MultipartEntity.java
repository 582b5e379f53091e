// Stand-in for xUtils 2 (com.lidroid.xutils) multipart MultipartEntity: a multipart/form-data HttpEntity,
// written by httpmime's MultipartEntity (addPart(String, ContentBody) is inherited).
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
