/*
 * Either carries an error in Left or a value in Right. UseCase.execute runs run() synchronously on
 * the caller's thread and hands Right(result) or Left(exception) to onResult. Exceptions thrown
 * inside onResult are not caught.
 */
package com.jalberix.wialon.domain.interactor

sealed class Either<out L, out R> {
    class Left<out L>(val value: L) : Either<L, Nothing>()
    class Right<out R>(val value: R) : Either<Nothing, R>()

    fun either(fnL: (L) -> Unit, fnR: (R) -> Unit) = when (this) {
        is Left -> fnL(value)
        is Right -> fnR(value)
    }
}

abstract class UseCase<T> {
    protected abstract fun run(): T

    fun execute(onResult: (Either<Exception, T>) -> Unit) =
        onResult(try { Either.Right(run()) } catch (e: Exception) { Either.Left(e) })
}
