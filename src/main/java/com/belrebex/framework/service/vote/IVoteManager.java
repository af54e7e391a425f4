/*
 * Declares the vote operations, each answered through an ApiCallback; VoteManager implements them.
 */
package com.belrebex.framework.service.vote;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.vote.model.Vote;
import com.belrebex.framework.vo.im.VoteVo;

import java.util.List;

/**
 * Votes on the vote server (AppConfig.voteApiUrl). The callbacks are answered on the main thread.
 */
public interface IVoteManager {

    /** Creates the vote; fromIm tells the server that the chat carries the invitation itself. */
    void createVote(Vote vote, boolean fromIm, ApiCallback<VoteVo> callback);

    /** The votes I created or was asked to vote in. */
    void getVoteList(ApiCallback<List<Vote>> callback);

    void getVote(String voteId, ApiCallback<Vote> callback);

    /** Casts my vote for these option ids. */
    void castVote(String voteId, List<String> optionIds, ApiCallback<Void> callback);

    /**
     * Deletes the vote; the callback tells only success or failure.
     */
    void deleteVote(String voteId, ApiCallback<Void> callback);
}
