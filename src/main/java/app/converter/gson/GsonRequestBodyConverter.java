/*
 * Serializes a value to JSON with a Gson TypeAdapter, writing UTF-8 bytes into an in-memory okio
 * Buffer. The bytes are then wrapped as a request body whose media type is JSON with a UTF-8
 * charset.
 */
package app.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * Gson请求体转换类
 */
public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  public static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
  public static final Charset utf8Charset = Charset.forName("UTF-8");

  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    OutputStreamWriter streamWriter = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
    JsonWriter jsonWriter = gson.newJsonWriter(streamWriter);
    adapter.write(jsonWriter, value);
    // Closing the JsonWriter also closes the OutputStreamWriter, which flushes its buffered
    // characters into the Buffer; reading the bytes before this step could give a truncated body.
    jsonWriter.close();
    return RequestBody.create(mediaType, buffer.readByteString());
  }
}
