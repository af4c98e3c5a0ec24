/*
 * Registers the lottery API, data source and repository in Hilt's app-wide graph. The qualified
 * Retrofit yields the service interface, and the remote data source and repository implementation
 * are bound to their interfaces, so consumers inject abstractions.
 */
package com.zenvitec.lottery.di

import com.zenvitec.lottery.api.LotteryServiceApi
import com.zenvitec.lottery.data.LotteryDataSource
import com.zenvitec.lottery.data.LotteryRemoteDataSource
import com.zenvitec.lottery.data.LotteryRepositoryImpl
import com.zenvitec.lottery.domain.LotteryRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object LotteryModule {
    /**
     * Unscoped, so Dagger may create a new service proxy for each injection.
     */
    @Provides
    fun provideLotteryServiceApi(@LotteryHttpClient retrofit: Retrofit): LotteryServiceApi =
        retrofit.create(LotteryServiceApi::class.java)

    @Module
    @InstallIn(SingletonComponent::class)
    abstract class LotteryBindingModule {
        @Binds
        abstract fun provideDataSource(lotteryRemoteDataSource: LotteryRemoteDataSource): LotteryDataSource

        @Binds
        abstract fun provideRepository(lotteryRepositoryImpl: LotteryRepositoryImpl): LotteryRepository
    }
}
