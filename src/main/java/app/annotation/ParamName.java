package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数注解类
 * <p>
 * 用于标记在方法参数上
 */
@Target(ElementType.PARAMETER)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamName {

  /**
   * 参数名
   */
  String value();

  /**
   * 参数值是否已经编码
   */
  boolean encoded() default false;
}
