package app.converter.gson;

import i.g.c.i_2;
import i.g.c.o_2;
import i.g.c.x;

import java.io.IOException;
import java.io.Reader;
import java.util.Objects;

import o.g0;
import o.u;

import s.j_2;

public final class GsonResponseBodyConverter<T> implements j_2 {
  public final i_2 gson;
  public final x<T> adapter;

  public GsonResponseBodyConverter(i_2 gson, x<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public Object a(Object value) throws IOException {
    g0 body = (g0) value;
    // 复用响应体缓存的Reader，没有时按Content-Type的字符集（默认UTF-8）创建
    Reader reader = body.e;
    if (reader == null) {
      u contentType = body.w();
      reader = new g0.a(body.G(), contentType != null ? contentType.a(o.j0.c.i_3) : o.j0.c.i_3);
      body.e = reader;
    }
    i_2 lGson = gson;
    Objects.requireNonNull(lGson);
    i.g.c.c0.a jsonReader = new i.g.c.c0.a(reader);
    jsonReader.g = false;
    try {
      T result = this.adapter.a(jsonReader);
      // Content left after the first value is rejected, so a body holding extra data fails rather
      // than being silently cut off.
      if (jsonReader.y0() != i.g.c.c0.b.END_DOCUMENT) {
        throw new o_2("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      body.close();
    }
  }
}
