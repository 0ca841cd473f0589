/*
 * Parses a response body into T through a Gson TypeAdapter. It reads the body's character stream
 * in strict mode, rejects any content left after the first JSON value, and closes the body whether
 * parsing succeeds or throws.
 */
package app.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    ResponseBody body = value;
    // 复用响应体缓存的Reader，没有时按Content-Type的字符集（默认UTF-8）创建
    Reader reader = body.charStream();
    Gson lGson = gson;
    Objects.requireNonNull(lGson);
    JsonReader jsonReader = new JsonReader(reader);
    // Strict mode makes input such as unquoted names or single-quoted strings fail instead of
    // being accepted.
    jsonReader.setLenient(false);
    try {
      T result = this.adapter.read(jsonReader);
      // For a body like {"a":1}{"b":2}, the adapter reads only the first object and peek finds
      // another one, so the call throws rather than silently dropping the rest.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      body.close();
    }
  }
}
