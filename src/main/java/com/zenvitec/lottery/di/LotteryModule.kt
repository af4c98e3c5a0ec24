package com.zenvitec.lottery.di

import com.zenvitec.lottery.api.LotteryServiceApi
import com.zenvitec.lottery.data.LotteryDataSource
import com.zenvitec.lottery.data.LotteryRemoteDataSource
import com.zenvitec.lottery.data.LotteryRepositoryImpl
import com.zenvitec.lottery.domain.LotteryRepository
import retrofit2.Retrofit

object LotteryModule {
    /**
     * The qualifier selects which Retrofit instance builds the LotteryServiceApi proxy.
     */
    fun provideLotteryServiceApi(@LotteryHttpClient retrofit: Retrofit): LotteryServiceApi =
        retrofit.create(LotteryServiceApi::class.java)

    abstract class LotteryBindingModule {
        // Each abstract function only maps an implementation to the interface callers depend on.
        abstract fun provideDataSource(lotteryRemoteDataSource: LotteryRemoteDataSource): LotteryDataSource

        abstract fun provideRepository(lotteryRepositoryImpl: LotteryRepositoryImpl): LotteryRepository
    }
}
