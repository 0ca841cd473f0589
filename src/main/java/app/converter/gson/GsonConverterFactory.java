package app.converter.gson;

import i.g.c.i_2;
import i.g.c.x;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import o.d0;
import o.g0;

import s.c0;
import s.j_2;

/**
 * 基于Gson的请求体/响应体转换Factory
 */
public final class GsonConverterFactory extends j_2.a {

  public final i_2 gson;

  public GsonConverterFactory(i_2 gson) {
    this.gson = gson;
  }

  /**
   * Both converters look up the adapter from the declared type alone; the annotation arrays and
   * the retrofit argument are never read.
   */
  @Override
  public j_2<?, d0> a(Type type, Annotation[] annotations, Annotation[] methodAnnotations, c0 retrofit) {
    x<?> adapter = gson.c(i.g.c.b0.a.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public j_2<g0, ?> b(Type type, Annotation[] annotations, c0 retrofit) {
    x<?> adapter = gson.c(i.g.c.b0.a.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
