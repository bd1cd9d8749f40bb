/*
 * Tracks one game, chosen by id, for a detail screen. setGameId picks the id and reads the cached
 * game from GameRepo. gameObservable then follows the repo's game list, picking out that id and
 * keeping game in step. refreshGame fetches the game again and posts it, or its error, to the same
 * observable.
 */
package com.selterex.library.base.model.data

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.selterex.library.base.extensions.ViewModelScopes
import com.selterex.library.base.model.Game
import com.selterex.library.base.repository.GameRepo
import com.selterex.library.base.repository.TimeZoneRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GameViewModel : ViewModel() {
    /**
     * Stays 0 until setGameId runs; the filter in gameObservable reads the value current at each
     * emission.
     */
    private var gameId: Int = 0
    /**
     * Assigned only when a matching game is found, so reading it before then throws.
     */
    lateinit var game: Game

    private var gameJob: Job? = null

    // Lifecycle

    override fun onCleared() {
        gameJob?.cancel()
        super.onCleared()
    }

    // Repo Passthrough

    // One instance, so the fetch error below reaches its observers
    val gameObservable: MediatorLiveData<Result<Game>> by lazy {
        val result = MediatorLiveData<Result<Game>>()
        result.addSource(GameRepo.instance.gamesObservable) { games ->
            val game = games.firstOrNull { it.id == gameId }
            game?.let {
                this.game = it
                result.postValue(Result.success(it))
            }
        }
        result
    }

    fun getTimeZoneId(): String {
        return TimeZoneRepo.instance.getTimeZoneId()
    }

    /**
     * Returns null when the repo has no such game, leaving any earlier game in place while gameId
     * still changes.
     */
    fun setGameId(id: Int): Game? {
        gameId = id
        val game = GameRepo.instance.findGame(id)
        game?.let {
            this.game = it
        }
        return game
    }

    // API

    fun refreshGame(gameId: Int) {
        gameJob?.cancel()
        gameJob = ViewModelScopes.createApiScope(this).launch {
            try {
                GameRepo.instance.fetchGame(gameId)
                // a later update of the repo's list can replace its post of this game before delivery
                GameRepo.instance.findGame(gameId)?.let {
                    game = it
                    gameObservable.postValue(Result.success(it))
                }
            } catch (ex: Throwable) {
                gameObservable.postValue(Result.failure(ex))
            }
        }
    }

    fun saveTimeZone(timeZoneId: String) {
        TimeZoneRepo.instance.setTimeZoneId(timeZoneId)
    }

}
