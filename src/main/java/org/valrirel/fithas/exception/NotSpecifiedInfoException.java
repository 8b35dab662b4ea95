/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message.
 */
package org.valrirel.fithas.exception;

/**
 * 没有指定的信息
 *
 */
public class NotSpecifiedInfoException extends Exception
{

  public static void main( String[] args)
  {

  }

}
