/*
 * Hosts six child screens in R.id.fl_fragment and shows one at a time by hiding the others.
 * onCreateView inflates the layout and calls initView, which builds all six children once and
 * shows index 0. Callers then switch with showFragment(0..5). The children live in this fragment's
 * child manager, and currentFragment records the visible one so the next switch can hide it.
 */
package com.lanbenex.yueliao.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.fragment.ConvertCashFragment;
import com.lanbenex.yueliao.fragment.InputAliAccountFragment;
import com.lanbenex.yueliao.fragment.InviteFriendFragment;
import com.lanbenex.yueliao.fragment.InviteListFragment;

public class MainThirdFragment2 extends Fragment {

    private View view;
    private FragmentManager fragmentManager;
    /**
     * Reassigned on every showFragment call; each call begins and commits its own transaction.
     */
    private FragmentTransaction fragmentTransaction;

    private PostCardFragment postCardFragment;
    private NewCardFragment newCardFragment;
    private InviteFriendFragment inviteFriendFragment;
    private ConvertCashFragment convertCashFragment;
    private InviteListFragment inviteListFragment;
    private InputAliAccountFragment inputAliAccountFragment;
    /**
     * Null until the first showFragment, which is why each first-add branch checks it before
     * hiding.
     */
    private Fragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_main_third2,container,false);
        initView();
        return view;
    }

    /**
     * Must run after onCreateView has the view, because the first showFragment adds into
     * fl_fragment inside it.
     */
    public void initView(){
        fragmentManager = getChildFragmentManager();
        postCardFragment = new PostCardFragment();
        newCardFragment = new NewCardFragment();
        inviteFriendFragment = new InviteFriendFragment();
        convertCashFragment = new ConvertCashFragment();
        inviteListFragment = new InviteListFragment();
        inputAliAccountFragment = new InputAliAccountFragment();

        showFragment(0);
    }
    /**
     * Flags 0 to 5 map, in order, to post card, new card, invite friend, convert cash, invite list
     * and Ali account input. Any other flag begins a transaction, commits nothing and leaves
     * currentFragment unchanged. Trace: initView calls 0 with no current, so post card is added.
     * showFragment(3) then hides post card and adds convert cash. showFragment(0) finds post card
     * added, so it hides convert cash and shows post card.
     */
    public void showFragment(int flag){
        fragmentTransaction = fragmentManager.beginTransaction();
        if(flag == 0){
            if(!postCardFragment.isAdded()){
                if(currentFragment!=null){
                    fragmentTransaction.hide(currentFragment).add(R.id.fl_fragment,postCardFragment).commitAllowingStateLoss();
                }else{
                    fragmentTransaction.add(R.id.fl_fragment,postCardFragment).commitAllowingStateLoss();
                }
            }else{
                // When the target is already the current fragment, hide and show apply to the same
                // fragment, and it ends up shown.
                fragmentTransaction.hide(currentFragment).show(postCardFragment).commitAllowingStateLoss();
            }
            currentFragment = postCardFragment;
        }else if(flag==1){
            if(!newCardFragment.isAdded()){
                if(currentFragment!=null){
                    fragmentTransaction.hide(currentFragment).add(R.id.fl_fragment,newCardFragment).commitAllowingStateLoss();
                }else{
                    fragmentTransaction.add(R.id.fl_fragment,newCardFragment).commitAllowingStateLoss();
                }
            }else{
                fragmentTransaction.hide(currentFragment).show(newCardFragment).commitAllowingStateLoss();
            }
            currentFragment = newCardFragment;
        }else if(flag==2){
            if(!inviteFriendFragment.isAdded()){
                if(currentFragment!=null){
                    fragmentTransaction.hide(currentFragment).add(R.id.fl_fragment,inviteFriendFragment).commitAllowingStateLoss();
                }else{
                    fragmentTransaction.add(R.id.fl_fragment,inviteFriendFragment).commitAllowingStateLoss();
                }
            }else{
                fragmentTransaction.hide(currentFragment).show(inviteFriendFragment).commitAllowingStateLoss();
            }
            currentFragment = inviteFriendFragment;
        }else if(flag==3){
            if(!convertCashFragment.isAdded()){
                if(currentFragment!=null){
                    fragmentTransaction.hide(currentFragment).add(R.id.fl_fragment,convertCashFragment).commitAllowingStateLoss();
                }else{
                    fragmentTransaction.add(R.id.fl_fragment,convertCashFragment).commitAllowingStateLoss();
                }
            }else{
                fragmentTransaction.hide(currentFragment).show(convertCashFragment).commitAllowingStateLoss();
            }
            currentFragment = convertCashFragment;
        }else if(flag==4){
            if(!inviteListFragment.isAdded()){
                if(currentFragment!=null){
                    fragmentTransaction.hide(currentFragment).add(R.id.fl_fragment,inviteListFragment).commitAllowingStateLoss();
                }else{
                    fragmentTransaction.add(R.id.fl_fragment,inviteListFragment).commitAllowingStateLoss();
                }
            }else{
                fragmentTransaction.hide(currentFragment).show(inviteListFragment).commitAllowingStateLoss();
            }
            currentFragment = inviteListFragment;
        }else if(flag==5){
            if(!inputAliAccountFragment.isAdded()){
                if(currentFragment!=null){
                    fragmentTransaction.hide(currentFragment).add(R.id.fl_fragment,inputAliAccountFragment).commitAllowingStateLoss();
                }else{
                    fragmentTransaction.add(R.id.fl_fragment,inputAliAccountFragment).commitAllowingStateLoss();
                }
            }else{
                fragmentTransaction.hide(currentFragment).show(inputAliAccountFragment).commitAllowingStateLoss();
            }
            currentFragment = inputAliAccountFragment;
        }
    }

}
