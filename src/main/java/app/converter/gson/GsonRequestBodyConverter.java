package app.converter.gson;

import i.g.c.i_2;
import i.g.c.x;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import o.a0;
import o.u;

import p.d;
import p.e_2;

import s.j_2;

/**
 * Gson请求体转换类
 */
public final class GsonRequestBodyConverter<T> implements j_2 {
  public static final u mediaType = u.b("application/json; charset=UTF-8");
  public static final Charset utf8Charset = Charset.forName("UTF-8");

  public final i_2 gson;
  public final x<T> adapter;

  public GsonRequestBodyConverter(i_2 gson, x<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public Object a(Object value) throws IOException {
    d buffer = new d();
    // The writer encodes as UTF-8, matching the charset declared in mediaType.
    OutputStreamWriter streamWriter = new OutputStreamWriter(new e_2(buffer), utf8Charset);
    i.g.c.c0.c jsonWriter = gson.e(streamWriter);
    adapter.b(jsonWriter, (T) value);
    // The writer is closed before the buffer is read, so all encoded characters have reached the
    // buffer.
    jsonWriter.close();
    return new a0(mediaType, buffer.o0());
  }
}
