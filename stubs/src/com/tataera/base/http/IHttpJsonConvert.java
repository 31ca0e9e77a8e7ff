// Stand-in for the outside library's response converter.
package com.tataera.base.http;

public interface IHttpJsonConvert {
    Object convert(String source);
}
