/*
 * Wraps each follow and unfollow call on the library data source in a cold flow that emits the
 * call's single result. The call runs only when a collector starts collecting, and it runs again
 * on every new collection. It runs on the IO dispatcher while the collector keeps its own context,
 * and any exception the data source throws reaches the collector.
 */
package app.data.repository

import app.data.source.LibraryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.author.FollowedAuthor
import velvitro.reader.domain.userlist.UserList

/**
 * Holds no state beyond the data source, so every method is independent and callers may use them
 * in any order.
 */
class FollowRepository (private val remoteDataSource: LibraryApi) {

    fun followUserList(userId: String, page: Int): Flow<UserList> = flow{
        // Nothing is sent until collection, and collecting the same flow twice posts the request
        // twice.
        emit(remoteDataSource.postFollowUserList(userId, page))
    }.flowOn(Dispatchers.IO)

    fun getFollowedAuthors(userId: String): Flow<List<FollowedAuthor>> = flow{
        emit(remoteDataSource.getFollowedAuthors(userId))
    }.flowOn(Dispatchers.IO)

    fun unFollowAllAuthors(userId: String): Flow<List<FollowedAuthor>> = flow{
        emit(remoteDataSource.unfollowAllAuthors(userId))
    }.flowOn(Dispatchers.IO)

    /**
     * Emits all the authors the patron follows once the named one is among them.
     */
    fun followAuthor(userId: String, name: String): Flow<List<FollowedAuthor>> = flow{
        emit(remoteDataSource.followAuthor(userId, name))
    }.flowOn(Dispatchers.IO)

    /**
     * Passes the whole id list to the data source in one call rather than one call per author.
     */
    fun unFollowAuthor(userId: String, authorIds: List<String>): Flow<List<FollowedAuthor>> = flow{
        emit(remoteDataSource.unfollowAuthors(userId, authorIds))
    }.flowOn(Dispatchers.IO)

    /**
     * Neither the list id here nor the page in followUserList is checked before the call.
     */
    fun unFollowUserList(userId: String, listId: Int): Flow<UserList> = flow{
        emit(remoteDataSource.unfollowUserList(userId, listId))
    }.flowOn(Dispatchers.IO)

}
